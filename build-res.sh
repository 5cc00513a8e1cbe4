#!/bin/sh
# Puts the classes of the AARs that Maven copied into target/aar on the class path (target/classes),
# makes R with aapt from src/main/res and the AARs' resources, and tells Robolectric where they are.
set -e
t=target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes/com/android/tools $t/gen
res=""
pkgs=""
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    rm -rf $d
    unzip -qo $aar -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*'
    if [ -d $d/res ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages ${pkgs#:} -I $fw -J $t/gen -F $t/resources.apk
javac -nowarn -d $t/classes $(find $t/gen -name '*.java')
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.apk" > $t/classes/com/android/tools/test_config.properties
