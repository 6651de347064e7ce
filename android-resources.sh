# Fetches the AARs listed below through a generated pom (each without its dependencies, whose pom
# entries lack the aar type), unpacks them (classes into target/classes, resources beside them),
# then lets Debian's aapt make the R classes and target/app.ap_ for Robolectric.
set -e
mkdir -p target/aar target/r && cd target
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>aars</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
  while IFS=: read group artifact version; do
    echo "<dependency><groupId>$group</groupId><artifactId>$artifact</artifactId><version>$version</version><type>aar</type>"
    echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
  done <<LIST
androidx.activity:activity:1.9.3
androidx.activity:activity-compose:1.9.3
androidx.arch.core:core-runtime:2.2.0
androidx.compose.animation:animation-android:1.7.6
androidx.compose.animation:animation-core-android:1.7.6
androidx.compose.foundation:foundation-android:1.7.6
androidx.compose.foundation:foundation-layout-android:1.7.6
androidx.compose.runtime:runtime-android:1.7.6
androidx.compose.runtime:runtime-saveable-android:1.7.6
androidx.compose.ui:ui-android:1.7.6
androidx.compose.ui:ui-geometry-android:1.7.6
androidx.compose.ui:ui-graphics-android:1.7.6
androidx.compose.ui:ui-text-android:1.7.6
androidx.compose.ui:ui-unit-android:1.7.6
androidx.compose.ui:ui-util-android:1.7.6
androidx.core:core:1.13.1
androidx.core:core-ktx:1.13.0
androidx.customview:customview-poolingcontainer:1.0.0
androidx.emoji2:emoji2:1.3.0
androidx.exifinterface:exifinterface:1.3.6
androidx.fragment:fragment:1.3.6
androidx.lifecycle:lifecycle-runtime-android:2.8.3
androidx.lifecycle:lifecycle-runtime-compose-android:2.8.3
androidx.lifecycle:lifecycle-viewmodel:2.6.1
androidx.lifecycle:lifecycle-viewmodel-savedstate:2.6.1
androidx.lifecycle:lifecycle-livedata-core:2.6.1
androidx.savedstate:savedstate:1.2.1
androidx.tracing:tracing:1.0.0
androidx.versionedparcelable:versionedparcelable:1.1.1
androidx.vectordrawable:vectordrawable:1.1.0
androidx.vectordrawable:vectordrawable-animated:1.1.0
com.github.bumptech.glide:glide:4.16.0
com.github.bumptech.glide:gifdecoder:4.16.0
com.github.jenly1314:zxing-lite:3.2.0
io.github.lucksiege:pictureselector:v3.11.1
io.reactivex.rxjava2:rxandroid:2.1.1
androidx.compose.ui:ui-test-android:1.7.6
androidx.compose.ui:ui-test-junit4-android:1.7.6
androidx.test:core:1.5.0
androidx.test:monitor:1.8.0
androidx.test.ext:junit:1.1.5
androidx.test.espresso:espresso-core:3.5.0
androidx.test.espresso:espresso-idling-resource:3.5.0
LIST
  echo '</dependencies></project>'
} > aars.xml
mvn -q -B -f aars.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=aars
res= packages=cn.com.elrotor.mobile.video:cn.com.elrotor.loginutil:cn.com.elrotor.mobile.xiangwen:cn.com.elrotor.mobile.scanlibrary
for aar in aars/*.aar; do
  name=$(basename $aar .aar)
  rm -rf aar/$name && unzip -qo $aar -d aar/$name
  [ ! -f aar/$name/classes.jar ] || unzip -qo aar/$name/classes.jar -d classes
  case $name in zxing-lite*|pictureselector*) continue;; esac
  [ ! -d aar/$name/res ] || res="$res -S aar/$name/res"
  [ ! -f aar/$name/res/values/values.xml ] || sed -i '/android:lStar/d; s/<id name=/<item type="id" name=/' aar/$name/res/values/values.xml
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/$name/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res -J r -F app.ap_ --extra-packages $packages
sed -i 's/\( *public static \(final \)\?int\) ColorStateListItem_lStar\( *= *[^;]*;\)/&\n\1 ColorStateListItem_android_lStar\3/' r/androidx/core/R.java
