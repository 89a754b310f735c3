package com.velneza.easiuweb.time;

// Nothing calls it: only an unused field in DeepCleanActivity declares this type.
public class LocationSelectorDialogBuilder {
}
