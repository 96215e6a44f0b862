/*
 * Holds one row of the book city list, chosen by itemType: either a book or a non-book row such as
 * a title bar or an expand/collapse entry. Book rows carry the cover URL, book code, rating and
 * download state in progress and fileLength, which the adapter reads when binding. A row can also
 * hold a list of child beans in loadDatas, together with a loadType.
 */
package com.xy.zuoyebao.paradise.bookcity.bean;

import java.util.ArrayList;
import java.util.List;

public class BookDatasBean {

    /**
     * View-type constants read by BookCityAdapter: 0 is a book card, 1–6 are title rows that share
     * one layout with different icons, and 7 is the expand/collapse row.
     */
    public static final int BOOK = 0;
    public static final int RECOMMEND = 1;
    public static final int BASIC = 2;
    public static final int ADVANCES = 3;
    public static final int HIGHORDER = 4;
    public static final int ENLIGHTEN = 5;
    public static final int MORE = 6;
    public static final int LOAD = 7;

    private String name;
    private  String photoOos;//"photoOos": null,

    private String eBookFileOos_2208;
    private String eBookFileOos_1334;
    private  int id;
    private  String press;
    /**
     * Passed to EllaReaderApi.checkIsDownloaded to look up whether this book is downloaded.
     */
    private String bookCode;// "00068",
    private String indexRecommended;

    /**
     * Both default to BOOK, so a bean built with the no-argument constructor binds as a book card.
     */
    private int itemType = BOOK;
    private int loadType = BOOK;

    /**
     * Starts as an empty list, so getLoadDatas returns null only if a constructor or the setter
     * was given null. The four-argument constructor keeps the caller's list rather than making a
     * copy.
     */
    private List<BookDatasBean> loadDatas = new ArrayList<>();

    /**
     * 下载进度
     */
    private int progress = 0;
    /*
        总文件大小
     */
    private int fileLength = 0;

    public BookDatasBean() {
    }

    public BookDatasBean(String name, int itemType) {
        this.name = name;
        this.itemType = itemType;
    }

    public BookDatasBean(String name, int itemType, int loadType, List<BookDatasBean> loadDatas) {
        this.name = name;
        this.itemType = itemType;
        this.loadType = loadType;
        this.loadDatas = loadDatas;

    }

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public String getEBookFileOos_2208() {
        return eBookFileOos_2208;
    }

    public void setEBookFileOos_2208(String EBookFileOos_2208) {
        this.eBookFileOos_2208 = EBookFileOos_2208;
    }

    public String getEBookFileOos_1334() {
        return eBookFileOos_1334;
    }

    public void setEBookFileOos_1334(String EBookFileOos_1334) {
        this.eBookFileOos_1334 = EBookFileOos_1334;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoOos() {
        return photoOos;
    }

    public void setPhotoOos(String photoOos) {
        this.photoOos = photoOos;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPress() {
        return press;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public String getIndexRecommended() {
        return indexRecommended;
    }

    public void setIndexRecommended(String indexRecommended) {
        this.indexRecommended = indexRecommended;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int bookType) {
        this.itemType = bookType;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public List<BookDatasBean> getLoadDatas() {
        return loadDatas;
    }

    public void setLoadDatas(List<BookDatasBean> loadDatas) {
        this.loadDatas = loadDatas;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }
}
