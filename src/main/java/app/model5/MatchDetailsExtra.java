package app.model5;

import X7.b_2;
import java.util.List;

public final class MatchDetailsExtra {
    /**
     * Attendance is text, not a number; matchOfficial stays a list of untyped Objects.
     */
    @b_2("attendance")
    private String attendance;
    @b_2("matchOfficial")
    private List<Object> matchOfficial;

    public MatchDetailsExtra() {
    }

    public final String getAttendance() {
        return this.attendance;
    }
}
