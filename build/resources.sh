#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied, runs Debian's aapt to make R and the
# binary resource package, and writes Robolectric's test_config.properties. Run from the root.
set -e
T=target
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
packages=""
libres=""
for scope in compile test; do
    dest=$T/classes
    [ $scope = test ] && dest=$T/test-classes
    for aar in $T/aars-$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $dest -x 'META-INF/*'
        done
        if [ $scope = compile ]; then
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            packages="$packages${packages:+:}$pkg"
            [ -d "$dir/res" ] && libres="$libres -S $dir/res"
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res $libres -A src/main/assets --extra-packages "$packages" \
    -J $T/generated-sources/r -F $T/taxcalculator.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/taxcalculator.ap_
android_custom_package=com.pelmerex.taxcalculator
END
