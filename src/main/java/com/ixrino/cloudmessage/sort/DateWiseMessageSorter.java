/*
 * Orders saved messages newest first. Each message's timestamp text is parsed into a Date and the
 * second is compared against the first. A timestamp that fails to parse is tracked, and the
 * current time is used in its place.
 */
package com.ixrino.cloudmessage.sort;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.utils.DebugHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public class DateWiseMessageSorter implements Comparator<BaseModel> {

    @Override
    public int compare(BaseModel baseModel, BaseModel baseModel2) {
        Date d1 = new Date();
        Date d2 = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsing uses the device's default time zone, so the trailing Z does not make the value
        // count as UTC.
        sdf.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        try {
            // T and Z become spaces so an ISO-style value fits the pattern; SimpleDateFormat.parse
            // ignores the leftover trailing space.
            d1 = sdf.parse(((SavedMessage)baseModel).getTimestamp().replace("T", " ").replace("Z", " "));
        } catch (ParseException e) {
            DebugHelper.trackException(e);
        }
        try {
            d2 = sdf.parse(((SavedMessage)baseModel2).getTimestamp().replace("T", " ").replace("Z", " "));
        } catch (ParseException e) {
            DebugHelper.trackException(e);
        }
        // The order is reversed: a later d2 gives a positive result, so baseModel2 sorts before
        // baseModel.
        return d2.compareTo(d1);
    }
}
