#!/usr/bin/env bash
# Puts the AARs' classes into the class output and builds the resource table with Debian's aapt:
# R for com.velvidex.base (and the AAR packages), target/resources.ap_, and Robolectric's
# test_config.properties. Usage: aapt.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
x=$target/aar-x gen=$target/generated-sources/r
mkdir -p "$x" "$target/classes" "$target/test-classes" "$gen"

# unpack an AAR once; its classes.jar and libs/*.jar go into the given class folder
unpack() {
    local aar=$1 classes=$2 name; name=$(basename "$aar" .aar)
    [ -f "$x/$name/.done" ] && return 0
    rm -rf "${x:?}/$name"; mkdir -p "$x/$name"
    unzip -qo "$aar" -d "$x/$name"
    for jar in "$x/$name/classes.jar" "$x/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes"
    done
    touch "$x/$name/.done"
}

res_args=() packages=()
for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
    name=$(basename "$aar" .aar) dir=$x/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        fixed=$target/aar-res/$name
        if [ ! -d "$fixed" ]; then
            mkdir -p "$fixed"; cp -r "$dir/res" "$fixed/"
            # aapt v1 (API 29) does not take these aapt2-era forms
            find "$fixed" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"\s*/>#<attr name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
                -e '/<attr name="android:lStar"\s*\/>/d' {} +
            find "$fixed" -name '*.xml' -exec sed -i -E 's# android:lStar="[^"]*"##g' {} +
        fi
        res_args+=(-S "$fixed/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$target"/aars-all/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$gen" --custom-package com.velvidex.base --extra-packages "$extra" \
    -F "$target/resources.ap_"

# core reads the API 31 attribute android:lStar, which was dropped above
for r in $(grep -rl 'ColorStateListItem_lStar' "$gen"); do
    grep -q 'ColorStateListItem_android_lStar' "$r" || sed -i -E \
        's#(public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);)#\1 public static \2int ColorStateListItem_android_lStar = \3;#' "$r"
done

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.velvidex.base
PROPS
