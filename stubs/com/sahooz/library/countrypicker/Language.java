/* Stand-in for the country picker's language choice (com.sahooz.library.countrypicker). */
package com.sahooz.library.countrypicker;

public enum Language {
    SIMPLIFIED_CHINESE, TRADITIONAL_CHINESE, ENGLISH
}
