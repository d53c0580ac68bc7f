/*
 * Holds one word row: name and grade never change, while studied and visibility can. The setters
 * change only this object; WordsReviewViewModel.updateWords writes them to the database.
 */
package com.fenritec.school.fragment.words;

/** A word of a grade part: studied once its study screen was shown, visible until reviewed. */
public class Word {
    private final String name;
    private final String grade;
    /**
     * Stored as the integer columns studied and visibility, where 1 is true and any other value
     * reads as false.
     */
    private boolean studied;
    private boolean visibility;

    public Word(String name, String grade, boolean studied, boolean visibility) {
        this.name = name;
        this.grade = grade;
        this.studied = studied;
        this.visibility = visibility;
    }

    public String getName() {
        return name;
    }

    public String getGrade() {
        return grade;
    }

    public boolean isStudied() {
        return studied;
    }

    public void setStudied(boolean studied) {
        this.studied = studied;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }
}
