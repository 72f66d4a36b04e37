/*
 * Plain data holder for one content record, adding identity, producer and category, pricing,
 * rating, packaging, compatibility and wiki fields to SonSuccess, each reached through a getter
 * and setter pair. Every field has a boxed or reference type, so a value that was never set reads
 * back as null rather than zero or false. The lists are stored and returned by reference, and
 * tracks nests further SonContent records of this same shape.
 */
package net.melsafen.jhub.json;

import java.util.List;

/**
 * Because it extends SonSuccess, a content record can be used wherever a SonSuccess is expected,
 * for example as the result of a task typed on ? extends SonSuccess.
 */
public class SonContent extends SonSuccess {

    /**
     * articleId, uuid and producerId are separate Long identifiers; nothing in this class links
     * them or checks that they agree.
     */
    private Long articleId;
    private Long uuid;
    private Long producerId;
    private String producerTitle;
    /**
     * The catagory spelling carries into the getCatagoryId and getCatagoryName accessor names, so
     * correcting it means renaming the accessors and changing every caller.
     */
    private Long catagoryId;
    private String catagoryName;
    private String contentCollectionTitle;
    private Long contentCollectionId;
    private String title;
    private String shortDesc;
    private String description;
    private String author;
    /**
     * cost and preCost are both nullable Long with no relation enforced here; check each for null
     * before comparing them, because unboxing a null Long throws NullPointerException.
     */
    private Long cost;
    private Long size;
    /**
     * paid and trial are Boolean, not boolean, so an absent value stays null, and writing if
     * (getPaid()) throws NullPointerException when it is unboxed.
     */
    private Boolean paid;
    private Boolean trial;
    private Integer duration;
    /**
     * rate and rateCount are stored exactly as given and nothing is derived from them here, so a
     * caller that divides one by the other must guard against a null or zero rateCount.
     */
    private Long rate;
    private Long rateCount;
    private Long deric;
    private Long downloads;
    /**
     * publishDate, buyTime and consumeTime are raw Long values; this class fixes no unit and does
     * no conversion.
     */
    private Long publishDate;
    private String packageName;
    /**
     * versionName is free text, while versionCode, nextVersionCode and preVersionCode are Long, so
     * only the codes can be ordered numerically.
     */
    private String versionName;
    private Long versionCode;
    private Integer scCount;
    private String updateDesc;
    private String reviewOnMobilestan;
    private Long buyTime;
    private Long consumeTime;
    private Integer compatibilityLevel;
    private Long nextVersionCode;
    private Long preVersionCode;
    /**
     * featureMask, cpuMask and gpuMask are Long, which gives 64 bits each; this class stores them
     * without testing or combining any bit.
     */
    private Long featureMask;
    private Long cpuMask;
    private Integer sdkVersion;
    /**
     * permissions is a single String rather than a list, so any splitting into separate entries is
     * left to the caller.
     */
    private String permissions;
    private String signature;
    /**
     * dataObb and dataObbSize, like patchObb and patchObbSize, are set independently, so a name
     * can be present while its size is null, or the reverse.
     */
    private String dataObb;
    private Long dataObbSize;
    /**
     * related holds SonItem entries, a different type from tracks, so the two lists cannot be
     * swapped.
     */
    private List<SonItem> related;
    /**
     * tracks makes the type recursive: each entry is a full SonContent with its own fields and
     * possibly its own tracks.
     */
    private List<SonContent> tracks;
    private Long sells;
    /**
     * These Boolean flags follow the same null rule as paid: an unset flag is null, not false.
     */
    private Boolean commentable;
    private Boolean descriptionTranslated;
    private String wikiDescription;
    private String wikiUsers;
    private Boolean wikiProgress;
    private Boolean wikiAble;
    private Integer pvCount;
    private Long gpuMask;
    private Boolean chargePay;
    private Boolean streamSupport;
    private Boolean sample;
    private String patchObb;
    private Long patchObbSize;
    private Long preCost;
    private Integer minHubVersion;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Long getContentCollectionId() {
        return contentCollectionId;
    }

    public void setContentCollectionId(Long contentCollectionId) {
        this.contentCollectionId = contentCollectionId;
    }

    public String getContentCollectionTitle() {
        return contentCollectionTitle;
    }

    public void setContentCollectionTitle(String contentCollectionTitle) {
        this.contentCollectionTitle = contentCollectionTitle;
    }

    public Long getCost() {
        return cost;
    }

    public void setCost(Long cost) {
        this.cost = cost;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getDownloads() {
        return downloads;
    }

    public void setDownloads(Long downloads) {
        this.downloads = downloads;
    }

    public Long getDeric() {
        return deric;
    }

    public void setDeric(Long deric) {
        this.deric = deric;
    }

    public Long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Long publishDate) {
        this.publishDate = publishDate;
    }

    @Deprecated
    public List<SonItem> getRelated() {
        return related;
    }

    /**
     * Stores the caller's list itself, so any later change the caller makes to that list shows
     * through getRelated.
     */
    public void setRelated(List<SonItem> related) {
        this.related = related;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getUuid() {
        return uuid;
    }

    public void setUuid(Long uuid) {
        this.uuid = uuid;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    /**
     * May return null when paid was never set; compare with Boolean.TRUE.equals(...) instead of
     * unboxing directly.
     */
    public Boolean getPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public Long getRate() {
        return rate;
    }

    public void setRate(Long rate) {
        this.rate = rate;
    }

    public Long getRateCount() {
        return rateCount;
    }

    public void setRateCount(Long rateCount) {
        this.rateCount = rateCount;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this record.
     */
    public List<SonContent> getTracks() {
        return tracks;
    }

    /**
     * A null argument is stored as null, so callers of getTracks must handle null as well as an
     * empty list.
     */
    public void setTracks(List<SonContent> tracks) {
        this.tracks = tracks;
    }

    public Long getSells() {
        return sells;
    }

    public void setSells(Long sells) {
        this.sells = sells;
    }

    public Boolean getCommentable() {
        return commentable;
    }

    public void setCommentable(Boolean commentable) {
        this.commentable = commentable;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Long getProducerId() {
        return producerId;
    }

    public void setProducerId(Long producerId) {
        this.producerId = producerId;
    }

    public Long getCatagoryId() {
        return catagoryId;
    }

    public void setCatagoryId(Long catagoryId) {
        this.catagoryId = catagoryId;
    }

    public String getCatagoryName() {
        return catagoryName;
    }

    public void setCatagoryName(String catagoryName) {
        this.catagoryName = catagoryName;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getProducerTitle() {
        return producerTitle;
    }

    public void setProducerTitle(String producerTitle) {
        this.producerTitle = producerTitle;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Boolean getTrial() {
        return trial;
    }

    public void setTrial(Boolean trial) {
        this.trial = trial;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }

    public Integer getScCount() {
        return scCount;
    }

    public void setScCount(Integer scCount) {
        this.scCount = scCount;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getReviewOnMobilestan() {
        return reviewOnMobilestan;
    }

    public void setReviewOnMobilestan(String reviewOnMobilestan) {
        this.reviewOnMobilestan = reviewOnMobilestan;
    }

    public Long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(Long buyTime) {
        this.buyTime = buyTime;
    }

    public Long getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(Long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public Integer getCompatibilityLevel() {
        return compatibilityLevel;
    }

    public void setCompatibilityLevel(Integer compatibilityLevel) {
        this.compatibilityLevel = compatibilityLevel;
    }

    public Long getNextVersionCode() {
        return nextVersionCode;
    }

    public void setNextVersionCode(Long nextVersionCode) {
        this.nextVersionCode = nextVersionCode;
    }

    public Long getPreVersionCode() {
        return preVersionCode;
    }

    public void setPreVersionCode(Long preVersionCode) {
        this.preVersionCode = preVersionCode;
    }

    public Long getFeatureMask() {
        return featureMask;
    }

    public void setFeatureMask(Long featureMask) {
        this.featureMask = featureMask;
    }

    public Long getCpuMask() {
        return cpuMask;
    }

    public void setCpuMask(Long cpuMask) {
        this.cpuMask = cpuMask;
    }

    public Integer getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(Integer sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDataObb() {
        return dataObb;
    }

    public void setDataObb(String dataObb) {
        this.dataObb = dataObb;
    }

    public Long getDataObbSize() {
        return dataObbSize;
    }

    public void setDataObbSize(Long dataObbSize) {
        this.dataObbSize = dataObbSize;
    }

    public Boolean getDescriptionTranslated() {
        return descriptionTranslated;
    }

    public void setDescriptionTranslated(Boolean descriptionTranslated) {
        this.descriptionTranslated = descriptionTranslated;
    }

    public String getWikiDescription() {
        return wikiDescription;
    }

    public void setWikiDescription(String wikiDescription) {
        this.wikiDescription = wikiDescription;
    }

    public String getWikiUsers() {
        return wikiUsers;
    }

    public void setWikiUsers(String wikiUsers) {
        this.wikiUsers = wikiUsers;
    }

    public Boolean getWikiProgress() {
        return wikiProgress;
    }

    public void setWikiProgress(Boolean wikiProgress) {
        this.wikiProgress = wikiProgress;
    }

    public Boolean getWikiAble() {
        return wikiAble;
    }

    public void setWikiAble(Boolean wikiAble) {
        this.wikiAble = wikiAble;
    }

    public Integer getPvCount() {
        return pvCount;
    }

    public void setPvCount(Integer pvCount) {
        this.pvCount = pvCount;
    }

    public Long getGpuMask() {
        return gpuMask;
    }

    public void setGpuMask(Long gpuMask) {
        this.gpuMask = gpuMask;
    }

    public Boolean getChargePay() {
        return chargePay;
    }

    public void setChargePay(Boolean chargePay) {
        this.chargePay = chargePay;
    }

    public Boolean getStreamSupport() {
        return streamSupport;
    }

    public void setStreamSupport(Boolean streamSupport) {
        this.streamSupport = streamSupport;
    }

    public Long getPreCost() {
        return preCost;
    }

    public void setPreCost(Long preCost) {
        this.preCost = preCost;
    }

    public Boolean getSample() {
        return sample;
    }

    public void setSample(Boolean sample) {
        this.sample = sample;
    }

    public String getPatchObb() {
        return patchObb;
    }

    public void setPatchObb(String patchObb) {
        this.patchObb = patchObb;
    }

    public Long getPatchObbSize() {
        return patchObbSize;
    }

    public void setPatchObbSize(Long patchObbSize) {
        this.patchObbSize = patchObbSize;
    }

    /**
     * Returns null when no minimum was set; unboxing it in a comparison would throw
     * NullPointerException.
     */
    public Integer getMinHubVersion() {
        return minHubVersion;
    }

    public void setMinHubVersion(Integer minHubVersion) {
        this.minHubVersion = minHubVersion;
    }
}
