#!/usr/bin/env bash
# Builds the app without Gradle, then runs Maven:
#   ./build.sh test    builds and runs the tests
#   ./build.sh start   builds and starts the app in Robolectric (screenshot in target/start.png)
# It unpacks the Android libraries that libs/pom.xml lists into target/libs/android-libs.jar and
# compiles the resources with Debian's aapt into R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

L=target/libs
if [ ! -f $L/android-libs.jar ]; then
  rm -rf $L && mkdir -p $L/classes $L/aar $L/res
  mvn -q -f libs/pom.xml dependency:copy-dependencies -DoutputDirectory="$PWD/$L/deps" -DexcludeGroupIds=org.jetbrains.kotlin
  for f in $L/deps/*; do
    name=$(basename "${f%.*}")
    case $f in
      *.jar) unzip -qo "$f" -d $L/classes ;;
      *.aar)
        unzip -qo "$f" -d $L/aar/$name
        [ -f $L/aar/$name/classes.jar ] && unzip -qo $L/aar/$name/classes.jar -d $L/classes
        # R classes are made for each library whose code reads resources; cardview's R is the app's own file.
        if [ -s $L/aar/$name/R.txt ] && ! grep -q 'package="androidx.cardview"' $L/aar/$name/AndroidManifest.xml; then
          grep -o 'package="[^"]*"' $L/aar/$name/AndroidManifest.xml | cut -d'"' -f2 >> $L/packages
        fi
        if [ -d $L/aar/$name/res ]; then
          # aapt v1 reads no <id/> elements, no format= on android: attrs and no forward @id/ references.
          cp -r $L/aar/$name/res $L/res/$name
          find $L/res/$name -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
          find $L/res/$name -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        fi ;;
    esac
  done
  rm -rf $L/classes/META-INF/MANIFEST.MF $L/classes/META-INF/*.SF $L/classes/META-INF/*.RSA
  jar cf $L/android-libs.jar -C $L/classes .
fi

R=target/generated-sources/r
rm -rf $R && mkdir -p $R target/test-config/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res $(for d in $L/res/*; do echo "-S $d"; done) \
  --extra-packages "$(sort -u $L/packages | paste -sd:)" -J $R -F target/resources.ap_
cat > target/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=net.norraria.taclight
PROPS

case "${1:-test}" in
  test)  mvn -B -ntp test ;;
  start) mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false ;;
  *)     echo "usage: $0 [test|start]" >&2; exit 2 ;;
esac
