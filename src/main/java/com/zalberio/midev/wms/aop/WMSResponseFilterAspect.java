/*
 * Around advice that runs the advised call first and then, only when response filtering is
 * enabled, passes its WMSResponse result through WMSResponseFilterSupport.doFilter. The request
 * given to the filter is the first WMSServletRequest among the call's arguments. Filtering is off
 * until setFilterResponse(true) is called.
 */
package com.zalberio.midev.wms.aop;

import com.zalberio.midev.wms.WMSResponse;
import com.zalberio.midev.wms.WMSServletRequest;
import com.zalberio.midev.wms.filter.WMSResponseFilterSupport;

import org.aspectj.lang.ProceedingJoinPoint;

public final class WMSResponseFilterAspect {

    private boolean m_filterResponse = false;

    public Object filterResponse(ProceedingJoinPoint pjp) throws Throwable {

        // The advised method always runs, and it runs before the flag is checked, so disabling
        // filtering never skips the call itself.
        Object retVal = pjp.proceed();

        //invoke filter static method to do response filtering
        if (this.isFilterResponse()) {

            Object[] arguments = pjp.getArgs();

            //Find the WMSServletRequest among the advised method's arguments
            WMSServletRequest request = null;
            // The scan stops at the first match; if no argument is a WMSServletRequest, request
            // stays null when it is passed to doFilter.
            for (Object argument : arguments) {
                if (argument instanceof WMSServletRequest) {
                    request = (WMSServletRequest) argument;
                    break;
                }
            }

            // The cast requires the advised method to return a WMSResponse whenever filtering is
            // on.
            return WMSResponseFilterSupport.doFilter(request, (WMSResponse) retVal);
        }
        else {
            return retVal;
        }
    }

    public boolean isFilterResponse() {
        return m_filterResponse;
    }

    public void setFilterResponse(boolean filterResponse) {
        this.m_filterResponse = filterResponse;
    }

}
