#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after copy-dependencies has put every AAR in
# target/aars/main (compile scope) and target/aars/test (test scope).
# 1. Unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
#    target/test-classes), so they are on the compile and test class paths.
# 2. Links src/main/AndroidManifest.xml and src/main/res with every AAR's res/ and assets/ through
#    Debian's aapt: R.java for com.cv.doctor and each AAR's package, and the resources apk.
# 3. Writes com/android/tools/test_config.properties, which tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/generated-sources/r" "$T/assets-merged"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar-unpacked" "$T/generated-sources/r" "$T/assets-merged"

res_args=(-S src/main/res)
packages=()

unpack() { # $1 = aar, $2 = class output folder
    local name dir
    name=$(basename "$1" .aar)
    dir="$T/aar-unpacked/$name"
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -d "$dir/assets" ]; then
        cp -r "$dir/assets/." "$T/assets-merged/"
    fi
    local pkg
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
    return 0
}

for aar in "$T"/aars/main/*.aar; do
    unpack "$aar" "$T/classes"
done
for aar in "$T"/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    "${res_args[@]}" \
    -A "$T/assets-merged" \
    -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cv.doctor
EOF
