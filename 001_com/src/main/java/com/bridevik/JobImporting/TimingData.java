/*
 * Holds an overall total, an extraction value, the DPI, and per-page values keyed by page in
 * insertion order.
 */
package com.bridevik.JobImporting;

import java.util.LinkedHashMap;

final class TimingData 
{
    long all;
    long extraction;
    int m_dpi;
    LinkedHashMap<Integer, Long> pages;

    TimingData(int dpi)
    {
        extraction = 0;
        all = 0;        
        pages = new LinkedHashMap<Integer, Long>();
        m_dpi = dpi;
    }
}
