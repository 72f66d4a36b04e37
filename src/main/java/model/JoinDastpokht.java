/*
 * Serializable JoinDastpokht form data: contact and identity strings, int codes for gender and
 * marital status, cooking text, and an attached file's path and description.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class JoinDastpokht implements Serializable {
    public String phoneNumber;
    public String userId;
    public String name;
    public String fatherName;
    public String socialId;
    public String placeOfBirth;
    public int gender;
    public int maritalStatus;
    /**
     * The only list field; the other cooking fields each hold a single string.
     */
    public ArrayList<String> cookingSkillsDescription;
    public String cookingResumeDescription;
    public String cookingFoodSkills;
    public String cookingChallengeHistory;
    public String filePath;
    public String fileDescription;
}
