#!/usr/bin/env bash
# Build step that Maven runs before compiling: puts each AAR's classes on the class paths,
# makes R with Debian's aapt and packs resources and assets into the apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
for f in $t/aars/test/*.aar; do
    n=$(basename "$f" .aar)
    unzip -q -o "$f" -d $t/aar/$n
    out=$t/test-classes
    if [ -f $t/aars/main/$n.aar ]; then
        out=$t/classes
        if [ -d $t/aar/$n/res ]; then
            # aapt 1 reads no <id name="x"/>, which aapt2 allows
            find $t/aar/$n/res -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*") */>#<item type="id" name=\1/>#g' {} +
            res+=(-S $t/aar/$n/res)
        fi
    fi
    if [ -f $t/aar/$n/classes.jar ]; then
        unzip -q -o $t/aar/$n/classes.jar -d $out
    fi
done
aapt package -f -m --auto-add-overlay \
    --extra-packages androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=chuancaiwangxuan.zuowen1
END
