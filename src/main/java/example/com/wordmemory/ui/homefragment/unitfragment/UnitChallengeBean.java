/*
 * Holds the three per-level pass flags of a unit challenge, one each for the new, killer and
 * straight levels. UnitChallengeActivity shows a level's marker only when that level's flag equals
 * 1 and hides it for 0 or any other value.
 */
package example.com.wordmemory.ui.homefragment.unitfragment;

public class UnitChallengeBean {
    /**
     * new_test_score:1或0，新手难度闯关成功则为1，
     * killer_test_score:1或0，高手难度闯关成功则为1，
     * straight_test_score:1或0，学霸难度闯关成功则为1，
     */

    private int new_test_score;

    private int killer_test_score;

    private int straight_test_score;

    public int getNew_test_score() {
        return new_test_score;
    }

    public void setNew_test_score(int new_test_score) {
        this.new_test_score = new_test_score;
    }

    public int getKiller_test_score() {
        return killer_test_score;
    }

    public void setKiller_test_score(int killer_test_score) {
        this.killer_test_score = killer_test_score;
    }

    public int getStraight_test_score() {
        return straight_test_score;
    }

    public void setStraight_test_score(int straight_test_score) {
        this.straight_test_score = straight_test_score;
    }
}
