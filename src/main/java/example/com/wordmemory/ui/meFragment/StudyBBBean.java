/*
 * Holds the daily report parsed from the test-result response: three integer counters, a word
 * total kept as a String, and a list of per-date entries. Each entry carries a total count and a
 * learned count.
 */
package example.com.wordmemory.ui.meFragment;

import java.util.List;

/**
 * 日报的bean
 */
public class StudyBBBean {

	private int learn_word;
	private int error_word;
	private int new_word;
	/**
	 * Kept as a String, so StudyRecordActivity shows it as-is and parses it separately.
	 */
	private String word_num;
	private List<ListBean> list;

	public int getLearn_word() {
		return learn_word;
	}

	public void setLearn_word(int learn_word) {
		this.learn_word = learn_word;
	}

	public int getError_word() {
		return error_word;
	}

	public void setError_word(int error_word) {
		this.error_word = error_word;
	}

	public int getNew_word() {
		return new_word;
	}

	public void setNew_word(int new_word) {
		this.new_word = new_word;
	}

	public String getWord_num() {
		return word_num;
	}

	public void setWord_num(String word_num) {
		this.word_num = word_num;
	}

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	/**
	 * In StudyRecordActivity each entry becomes one bar group: total is the first bar, learn the
	 * second, and date_time the x label.
	 */
	public static class ListBean {

		private String date_time;
		private int total;
		private int learn;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getLearn() {
			return learn;
		}

		public void setLearn(int learn) {
			this.learn = learn;
		}

		public String getDate_time() {
			return date_time;
		}

		public void setDate_time(String date_time) {
			this.date_time = date_time;
		}
	}
}
