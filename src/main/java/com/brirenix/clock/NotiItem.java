/*
 * Holder for one notification row: the package name, an icon resource id inside that package, the
 * title, the text and the subText, all set through the setters by the constructor. Equality and
 * hashing use only packageName, so two items from the same package count as equal in list lookups
 * such as contains, indexOf and remove. A null packageName on the receiving item makes equals and
 * hashCode throw.
 */
package com.brirenix.clock;

class NotiItem {
    private int iconRes;
    private String title;
    private String text;
    private String subText;
    private String packageName;

    public NotiItem(String packageName, int iconRes, String title, String text, String subText) {
        setPackageName(packageName);
        setIconRes(iconRes);
        setTitle(title);
        setText(text);
        setSubText(subText);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setIconRes( int iconRes ) {
        this.iconRes = iconRes;
    }
    public void setPackageName( String packageName) {
        this.packageName = packageName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    // The list keeps one entry per package, so an item stands for its package's entry.
    @Override
    public boolean equals(Object other) {
        return other instanceof NotiItem && packageName.equals(((NotiItem) other).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
