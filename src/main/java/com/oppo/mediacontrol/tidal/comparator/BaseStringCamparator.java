package com.oppo.mediacontrol.tidal.comparator;

import java.util.Comparator;

/**
 * Base of the name comparators used to sort the favorites: StringCompater's default-locale
 * collator (and its invert/locale fields) made a Comparator; subclasses only implement compare.
 */
public abstract class BaseStringCamparator<T> extends StringCompater implements Comparator<T> {

}
