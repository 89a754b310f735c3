package com.velneza.easiuweb.cla;

/**
 * Version info holder. SettingActivity only declares a field of this type.
 */
public class UpDateVersion {

}
