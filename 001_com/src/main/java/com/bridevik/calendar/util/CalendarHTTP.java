/*
 * Adds nothing to HTTPUtils; it only names a calendar-package subclass.
 */
package com.bridevik.calendar.util;

import com.bridevik.utils.HTTPUtils;

public class CalendarHTTP extends HTTPUtils
{

}
