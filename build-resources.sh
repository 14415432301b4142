#!/usr/bin/env bash
# Run by the build (exec plugin, generate-sources): unpacks the library AARs that Maven copied to
# target/aars, puts their classes beside the app's (as an APK carries them), and runs Debian's aapt
# over the app's resources and the libraries' to make R for the app and every library package,
# the resource package, and the test config that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
gen=$target/generated-sources/r
mkdir -p "$target/classes/com/android/tools" "$gen" "$target/aar-unpacked"
args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
# Robolectric's own AARs (androidx.test) go on the tests' class path.
mkdir -p "$target/test-classes"
for aar in "$target"/test-aars/*.aar; do
    unzip -q -o "$aar" classes.jar -d "$target/aar-unpacked/$(basename "$aar" .aar)"
    unzip -q -o "$target/aar-unpacked/$(basename "$aar" .aar)/classes.jar" -d "$target/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res \
    "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.selravia.livescore.cricket
EOF
