#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aars, puts
# their classes in target/classes, links the app's resources and theirs with Debian's aapt into
# R.java (one per package) and a resource APK, and writes the test_config.properties through which
# Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")"
out=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/assets" "$out/test-classes/com/android/tools"
res=()
packages=()
for aar in "$out"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    [[ -f $dir/classes.jar ]] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    [[ -d $dir/res ]] || continue
    # This aapt and framework-res (API 29) need three rewrites of the library resources.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$out/assets
android_custom_package=com.quavavel.live
EOF
