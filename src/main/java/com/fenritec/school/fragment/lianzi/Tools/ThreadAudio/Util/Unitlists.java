package com.fenritec.school.fragment.lianzi.Tools.ThreadAudio.Util;

import java.util.List;

/**
 * Top of the unit, chapter and word holder chain: a unit name and its Chapterlist entries, stored
 * as given with no checks.
 */
public class Unitlists {

    private String unitname;
    private List<Chapterlist> chapterlist;


    public void setUnitname(String unitname){
        this.unitname = unitname;
    }
    public String getUnitname(){
        return this.unitname;
    }
    public void setChapterlist(List<Chapterlist> chapterlist){
        this.chapterlist = chapterlist;
    }
    public List<Chapterlist> getChapterlist(){
        return this.chapterlist;
    }

}
