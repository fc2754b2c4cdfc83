package net.welmenix.xtreme;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.welmenix.xtremeslots";
  public static final String BUILD_TYPE = "distribution";
  public static final String FLAVOR = "slotsSamsungGeneral";
  public static final int VERSION_CODE = 1776730063;
  public static final String VERSION_NAME = "4.68";
  public static final String FLAVOR_app = "slots";
  public static final String FLAVOR_device = "general";
  public static final String FLAVOR_store = "samsung";
  public static final boolean SHOW_PROGRAM = false;
}
