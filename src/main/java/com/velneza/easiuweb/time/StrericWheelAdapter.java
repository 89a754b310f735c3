/*
 * Serves a fixed list of strings to a wheel by index; the two-dimensional constructor flattens its
 * rows in order, so {{"a","b"},{"c"}} becomes a, b, c.
 */
package com.velneza.easiuweb.time;

/**
 * The simple Array wheel adapter
 *
 */
public class StrericWheelAdapter implements WheelAdapter {


	private String[] strContents;
    /**
     * Constructor
     * @param strContents the items
     */
    public StrericWheelAdapter(String[] strContents) {
        this.strContents=strContents;
    }
    /**
     * Contructor
     * @param strContent  按行依次展开为一维的条目
     */
    public StrericWheelAdapter(String[][] strContent) {
    	// The first pass sums the row lengths so the flat array gets exactly that size before the
    	// second pass fills it.
    	int count = 0;
    	for (int i = 0; i < strContent.length; i++) {
			count += strContent[i].length;
		}
    	strContents = new String[count];
    	int pos = 0;
    	for (int i = 0; i < strContent.length; i++) {
			for (int j = 0; j < strContent[i].length; j++) {
				strContents[pos++]=strContent[i][j];
			}
		}
	}
    public String[] getStrContents() {
		return strContents;
	}
	public void setStrContents(String[] strContents) {
		this.strContents = strContents;
	}
	@Override
	public String getItem(int index) {
		// Any index outside 0 to count minus one gives null instead of an exception.
		if (index >= 0 && index < getItemsCount()) {
			 return strContents[index];
	        }
	        return null;
	}

	@Override
	public int getItemsCount() {
		return strContents.length;
	}

	@Override
	public int getMaximumLength() {
		// Fixed at 7 whatever the strings hold.
		return 7;
	}

	@Override
	public String getCurrentId(int index) {
		// No ids are kept, so every index gives null.
		return null;
	}


}
