# Unpacks the AARs that the pom copies to target/aars (classes into target/classes, resources
# beside them), then lets Debian's aapt make the R classes and target/app.ap_ for Robolectric.
set -e
mkdir -p target/aar target/r && cd target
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
