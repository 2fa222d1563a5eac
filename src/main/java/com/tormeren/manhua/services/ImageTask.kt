/*
 * Describes one image to download, built either from a chapter or from a comic. fromChapter and
 * fromComic fill in the ids, url and type and return the same instance for chaining. createFile
 * then derives the target directory and filename. Downloader uses index to place the saved
 * filename in the chapter's image list.
 */
package com.tormeren.manhua.services

import com.tormeren.manhua.beans.db.Chapter
import com.tormeren.manhua.beans.db.Comic
import com.tormeren.utils.base.FileUtils

import java.io.File

class ImageTask(val index: Int = 0, val image: String = "") {

    var chapterID = 0
    var comicID = 0
    var url = ""
    /**
     * Stays null until createFile runs; Downloader treats null as not downloaded.
     */
    var filename: String? = null
    var path: String? = null
    var status = 0
    var type = 0

    var isChapterAlive = true

    /**
     * Sets type 1; the url is resolved against the chapter model's path.
     */
    fun fromChapter(chapter: Chapter): ImageTask {
        chapterID = chapter.id
        comicID = chapter.comic_id
        type = 1
        url = getChapterImageUrl(chapter)
        return this
    }

    /**
     * Uses image verbatim as url and sets type 0; chapterID keeps its default 0.
     */
    fun fromComic(comic: Comic): ImageTask {
        url = image
        comicID = comic.id
        type = 0
        return this
    }

    private fun getChapterImageUrl(chapter: Chapter): String {
        // Example: "001.jpg" becomes the model path plus "001.jpg", while "images/comic/a.jpg" or
        // an absolute http(s) URL is kept unchanged.
        return if (!image.startsWith("http://") and !image.startsWith("https://") and
            !image.startsWith("/images/comic") and !image.startsWith("images/comic")) {
            chapter.getChapterModel().path + image
        } else {
            image
        }
    }

    override fun toString(): String {
        return "url:$url,image:$image,type:$type"
    }

    fun createFile(): File {
        // Sets path and filename as side effects; the file path is formed by plain string
        // concatenation with no separator inserted.
        path = FileUtils.getChapterPath(chapterID)
        FileUtils.createDir(path!!)
        // Uses the last segment of the url, e.g. ".../p/3.jpg" gives "3.jpg".
        filename = url.split("/").last()
        val file = File(path + filename)
        FileUtils.createFile(file)
        return file
    }

}
