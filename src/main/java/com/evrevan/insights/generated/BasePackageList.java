/*
 * Builds the list of Expo module packages the app registers, creating new package instances on
 * each call.
 */
package com.evrevan.insights.generated;

import expo.modules.constants.ConstantsPackage;
import expo.modules.filesystem.FileSystemPackage;
import expo.modules.imageloader.ImageLoaderPackage;
import expo.modules.localauthentication.LocalAuthenticationPackage;
import expo.modules.permissions.PermissionsPackage;

import java.util.Arrays;
import java.util.List;

import org.unimodules.core.interfaces.Package;

public class BasePackageList {
  public List<Package> getPackageList() {
    // Arrays.asList gives a fixed-size list, so callers that try to add or remove packages get an
    // UnsupportedOperationException.
    return Arrays.<Package>asList(
        new ConstantsPackage(),
        new FileSystemPackage(),
        new ImageLoaderPackage(),
        new LocalAuthenticationPackage(),
        new PermissionsPackage()
    );
  }
}
