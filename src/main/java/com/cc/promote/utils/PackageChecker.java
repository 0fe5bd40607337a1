/*
 * Answers two device questions through one shared instance: whether a package is present, and
 * whether the screen size class is large or extra large. Each package answer is cached for the
 * life of the process.
 */
package com.cc.promote.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Map;

public class PackageChecker {

   private static PackageChecker instance;

   private Map<String, Boolean> installedCache;

   private PackageChecker() {
      installedCache = new HashMap<>();
   }

   public static synchronized PackageChecker getInstance() {
      if (instance == null) {
         instance = new PackageChecker();
      }
      return instance;
   }

   /**
    * 查询是否已安装指定包名的 Application，结果会被缓存。
    *
    * @param packageName
    * @return
    */
   public boolean isPackageInstalled(Context context, String packageName) {
      boolean installed = false;

      PackageInfo packageInfo = null;
      //1. 优先从缓存取
      if (installedCache != null
          && installedCache.containsKey(packageName)) {
         //存在于缓存
         installed = installedCache.get(packageName);

      } else {
         //不存在于缓存, 需要计算

         //未知的异常，需要记录, 避免整个App 都无法运行
         try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data; a missing package throws NameNotFoundException, which is caught and leaves
            // packageInfo null.
            packageInfo = context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
         } catch (Exception e) {
         } catch (Error e) {
            e.printStackTrace();
            packageInfo = null;
         }

         // Both outcomes are cached and never cleared, so a package installed or removed later
         // reads as before until the process restarts.
         if (packageInfo == null) {
            installed = false;
            if (null != installedCache) {
               installedCache.put(packageName, installed);
            }
         } else {
            installed = true;
            if (null != installedCache) {
               installedCache.put(packageName, installed);
            }
         }
      }

      return installed;
   }

   /**
    * 判断是否平板
    */
   public boolean isTablet(Context context) {
      // Only the size bits of screenLayout are kept; small and normal screens give false.
      int screenLayout = context.getResources().getConfiguration().screenLayout
          & Configuration.SCREENLAYOUT_SIZE_MASK;

      return screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE
          || screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE;
   }

}
