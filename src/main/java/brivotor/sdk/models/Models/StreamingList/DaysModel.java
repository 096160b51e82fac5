package brivotor.sdk.models.Models.StreamingList;

import java.util.Objects;

/**
 * One day of the schedule's day picker. Two days are equal when all three texts are, so the
 * schedule lists each day once.
 */
public class DaysModel {

    private String dayName;
    private String dayNumber;
    private String monthName;

    public DaysModel(String dayName, String dayNumber, String monthName) {
        this.dayName = dayName;
        this.dayNumber = dayNumber;
        this.monthName = monthName;
    }

    public String getDayName() {
        return dayName;
    }

    public String getDayNumber() {
        return dayNumber;
    }

    public String getMonthName() {
        return monthName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DaysModel)) return false;
        DaysModel other = (DaysModel) o;
        return Objects.equals(dayName, other.dayName) && Objects.equals(dayNumber, other.dayNumber)
                && Objects.equals(monthName, other.monthName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dayName, dayNumber, monthName);
    }
}
