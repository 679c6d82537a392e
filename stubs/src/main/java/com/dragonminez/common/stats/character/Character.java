// Stand-in for DMZ's Character: race, hair colour "#RRGGBB" with its cached rgb, and the active form groups.
package com.dragonminez.common.stats.character;

public class Character {
    private String raceName = "human";
    private String hairColor = "#3B2A1A";
    private transient float[] rgbHairColor;
    private String activeFormGroup = "";
    private String activeStackFormGroup = "";
    public String getRaceName() { return raceName; }
    public void setRaceName(String raceName) { this.raceName = raceName; }
    public String getHairColor() { return hairColor; }

    public float[] getRgbHairColor() {
        if (rgbHairColor == null) {
            int rgb = Integer.parseInt(hairColor.substring(1), 16);
            rgbHairColor = new float[] {(rgb >> 16 & 255) / 255f, (rgb >> 8 & 255) / 255f, (rgb & 255) / 255f};
        }
        return rgbHairColor;
    }

    public String getActiveFormGroup() { return activeFormGroup; }
    public void setActiveFormGroup(String group) { this.activeFormGroup = group; }
    public String getActiveStackFormGroup() { return activeStackFormGroup; }

    public void copyFrom(Character other) {
        raceName = other.raceName;
        hairColor = other.hairColor;
        activeFormGroup = other.activeFormGroup;
        activeStackFormGroup = other.activeStackFormGroup;
    }
}
