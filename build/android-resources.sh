#!/bin/bash
# Unpacks the AARs' classes onto the class path, then makes R (for the app, the packages whose R the code
# imports and each AAR that has resources) and the resource apk that Robolectric reads.
set -e
T=target
mkdir -p $T/classes $T/aar $T/gen $T/test-classes/com/android/tools
RES=(-S src/main/res)
PKGS=com.example.shidiankeji.zhengren:com.bralevo.lib:com.bralevo.push
for aar in $T/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    rm -rf $T/classes/META-INF
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    [ -s "$d/R.txt" ] && PKGS+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" -A src/main/assets \
    -J $T/gen --extra-packages "$PKGS" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ntsshop.jushengzhuan
END
