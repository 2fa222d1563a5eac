/*
 * Holds one header's key and value, where the key must be non-null and the value may be null. Two
 * entries are equal when their keys match ignoring case and their values match exactly, with two
 * nulls counting as a match.
 */
package com.draravio.ad.adsdk.net.net;

public class HeaderEntry implements Cloneable {

    private String key;

    private String value;

    private HeaderEntry() {
    }

    public HeaderEntry(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("The Key can't be null");
        }
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }


    public String getValue() {
        return value;
    }

    /**
     * Scores one point for each matching part and requires both, so Host:a equals host:a but not
     * host:A.
     */
    public boolean equals(Object obj) {
        int i = 0;
        if (obj instanceof HeaderEntry) {
            HeaderEntry other = (HeaderEntry) obj;
            if (key.equalsIgnoreCase(other.getKey())) {
                i++;
            }
            if (value != null) {
                if (value.equals(other.getValue())) {
                    i++;
                }
            } else {
                if (other.getValue() == null) {
                    i++;
                }
            }
        }
        return i == 2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append(":").append(value);
        return sb.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
