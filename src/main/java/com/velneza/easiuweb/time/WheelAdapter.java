package com.velneza.easiuweb.time;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null if index param is invalid
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length.
     * @return the maximum item length
     */
    public int getMaximumLength();
    /**
     * Gets the id of the item at the given index
     * @param index the item index
     */
    public String getCurrentId(int index);
}
