/*
 * Extends DownloadInfo with a game's description and category name; GameListResponse fills the
 * inherited id, cover, name, version, download URL, package name and size, and these two fields
 * through the setters here.
 */
package com.zenvono.pay.entity;

import com.game.alarm.download.DownloadInfo;

public class GameNewList extends DownloadInfo {
    private String description; // 游戏描述
    private String categoryId; // 分类ID
    private String categoryName; // 分类名称
    private String runStatusName; // 游戏状态名称

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


    /**
     * Prints only the fields declared in this class, not the inherited download data.
     */
    @Override
    public String toString() {
        return "GameNewList{" +
                "description='" + description + '\'' +
                ", category_id='" + categoryId + '\'' +
                ", category_name='" + categoryName + '\'' +
                ", run_status_name='" + runStatusName + '\'' +
                '}';
    }
}
