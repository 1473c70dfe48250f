/*
 * Serializable pair of a string key and a string value.
 */
package app.model;

import java.io.Serializable;

public class KeyValue implements Serializable {
    public String key;
    public String value;
}
