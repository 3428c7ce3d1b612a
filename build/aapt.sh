#!/bin/sh
# Puts the AARs' classes on Maven's class paths and links the resources with Debian's aapt:
# R classes for the app, its library and each AAR, the resources file and Robolectric's test config.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res
if [ ! -f $T/aars/.unpacked ]; then
  # Chuck is built on the old support library: the Android build rewrites it to AndroidX (Jetifier).
  java -cp "$JETIFIER_CLASSPATH" build/Jetify.java $T/aars/main/library.aar $T/aars/library-androidx.aar
  mv $T/aars/library-androidx.aar $T/aars/main/library.aar
  for scope in main test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for aar in $T/aars/$scope/*.aar; do
      name=$(basename "$aar" .aar); dir=$T/aar-res/$name
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out -x 'META-INF/*'
      for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $out -x 'META-INF/*'; done
      if [ -d "$dir/res" ]; then
        # aapt v1 reads neither <id name=".."/> nor formats on android: attributes, nor @id/ of ids declared elsewhere.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
    done
  done
  touch $T/aars/.unpacked
fi
# The app's res first (the leftmost wins), then material, chuck, appcompat, the rest.
dirs="-S src/main/res"; pkgs=com.galdato.serenity4
for name in material library appcompat $(ls $T/aars/main | sed 's/\.aar$//'); do
  dir=$T/aar-res/$name
  case " $seen " in *" $name "*) continue;; esac; seen="$seen $name"
  [ -d "$dir/res" ] && dirs="$dirs -S $dir/res"
  if [ -s "$dir/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  $dirs --extra-packages "$pkgs" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.allanix.main
PROPS
