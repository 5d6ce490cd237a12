/*
 * Holds one contact's data: id, photo URI, name, mail, a list of phone numbers, a like flag, an
 * edit id, a lookup key and an empty marker. Being Serializable, instances can travel in an Intent
 * or a Bundle. Three constructors cover a numbers-only placeholder and two full forms. Every field
 * has a plain getter and setter.
 */
package app.club.appic.videocallerid.module5;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberModel implements Serializable {
    private int id;
    private String photoUri;
    private String name;
    private ArrayList<String> number;
    private boolean like, isEmpty;
    private String mail;
    private long idEdit;
    private String lookUpKey;

    /**
     * Placeholder entry in which only the numbers are real. Both ids are set to 1, the strings are
     * empty and both flags are false.
     */
    public MemberModel(ArrayList<String> number) {
        this.id = 1;
        this.photoUri = "";
        this.name = "";
        this.mail = "";
        // The list is kept as passed, not copied, and getNumber returns that same list, so the
        // caller's changes show through.
        this.number = number;
        this.like = false;
        this.idEdit = 1L;
        this.lookUpKey = "";
        this.isEmpty = false;
    }

    /**
     * Takes mail before numbers and sets isEmpty explicitly. The eight-argument form takes numbers
     * before mail and always sets isEmpty false. Since name and mail are both Strings, swapping
     * them still compiles.
     */
    public MemberModel(int id, String photoUri, String name, String mail, ArrayList<String> number, boolean like, long idEdit, String lookUpKey, boolean isEmpty) {
        this.id = id;
        this.photoUri = photoUri;
        this.name = name;
        this.mail = mail;
        this.number = number;
        this.like = like;
        this.idEdit = idEdit;
        this.lookUpKey = lookUpKey;
        this.isEmpty = isEmpty;
    }

    public MemberModel(int id, String photoUri, String name, ArrayList<String> number, boolean like, String mail, long idEdit, String lookUpKey) {
        this.mail = mail;
        this.id = id;
        this.photoUri = photoUri;
        this.name = name;
        this.number = number;
        this.like = like;
        this.idEdit = idEdit;
        this.lookUpKey = lookUpKey;
        this.isEmpty = false;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setIdEdit(long idEdit) {
        this.idEdit = idEdit;
    }

    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }

    public int getId() {
        return this.id;
    }

    public String getPhotoUri() {
        return this.photoUri;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<String> getNumber() {
        return this.number;
    }

    public void setNumber(ArrayList<String> number) {
        this.number = number;
    }

    public boolean isLike() {
        return this.like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getMail() {
        return this.mail;
    }

    public String getLookUpKey() {
        return this.lookUpKey;
    }

    public long getIdEdit() {
        return this.idEdit;
    }

    /**
     * Reports only the flag set by a constructor or setEmpty. It does not check whether the fields
     * are blank.
     */
    public boolean isEmpty() {
        return this.isEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }
}
