#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aars
# (main ones into target/classes, test-only ones into target/test-classes), makes R and the
# resource apk with aapt, and writes the file that tells Robolectric where they are.
# $1: the framework-res.apk that aapt links against.
set -euo pipefail
target="$PWD/target"
res=() packages=()
for aar in "$target"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    out="$target/test-classes"
    if [ -f "$target/aars/main/$name.aar" ]; then
        out="$target/classes"
        dir="$target/aars/$name"
        unzip -qo "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    fi
    mkdir -p "$out"
    unzip -qo -p "$aar" classes.jar > "$target/aars/$name.jar"
    unzip -qo "$target/aars/$name.jar" -d "$out"
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$1" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.midevex.mobiletracker
PROPS
