/*
 * Pairs a database row id with the text shown for it in a list.
 */
package su.am.am.sostavfoodnew;

public class ArticleItem {
	private int id;
	private String text;
	public ArticleItem (int id,String text) {
		this.id=id;
		this.text=text;
	}
	public int getId() {
		return id;
	}
	public String getText() {
		return text;
	}
}
