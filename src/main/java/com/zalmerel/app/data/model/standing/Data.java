/*
 * Groups a sport name with its menu and submenu string arrays and an array of Standings, all held
 * by reference with plain getters and setters.
 */
package com.zalmerel.app.data.model.standing;

public class Data {
    private String[] menus;

    /**
     * Null until set; no entries are created here.
     */
    private Standings[] standings;

    private String sport;

    private String[] submenus;

    public String[] getMenus() {
        return menus;
    }

    public void setMenus(String[] menus) {
        this.menus = menus;
    }

    public Standings[] getStandings() {
        return standings;
    }

    public void setStandings(Standings[] standings) {
        this.standings = standings;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public String[] getSubmenus() {
        return submenus;
    }

    public void setSubmenus(String[] submenus) {
        this.submenus = submenus;
    }

    /**
     * Concatenating arrays prints each array's type and hash, not its elements.
     */
    @Override
    public String toString() {
        return "ClassPojo [menus = " + menus + ", standings = " + standings + ", sport = " + sport + ", submenus = " + submenus + "]";
    }
}
