/*
 * Holds one branch's identifier and its ordered list of counters, each named in Arabic and
 * English. Counters are appended through addCounter and read back by position.
 */
package ae.gov.fenlevex.smartprosecution.qsystem;

import ae.gov.fenlevex.smartprosecution.utils.Constants;

import java.util.ArrayList;

public class Branch implements Constants
{

    private String branchID;
    private ArrayList<Counter> counters = new ArrayList<>();

    public String getBranchID() {
        return branchID;
    }

    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    public ArrayList<Counter> getCounters() {
        return counters;
    }

    public void addCounter(String counterID, String counterNameAr, String CounterNameEn) {
        counters.add(new Counter(counterID, counterNameAr, CounterNameEn));
    }

    /**
     * Returns null rather than throwing when the index is negative or at or past the list size.
     */
    public Counter getCounter(int index) {
        return index >= 0 && index < counters.size() ? counters.get(index) : null;
    }

    /**
     * Counter is an inner, non-static class, so each instance is tied to its enclosing Branch, and
     * addCounter is where one is created.
     */
    public class Counter
    {
        String counterID;
        String counterNameAr;
        String CounterNameEn;

        public Counter(String counterID, String counterNameAr, String CounterNameEn) {
            this.counterID = counterID;
            this.counterNameAr = counterNameAr;
            this.CounterNameEn = CounterNameEn;
        }
    }


}
