package com.tencent.bugly.beta;

/**
 * Stand-in for Bugly's upgrade strategy: what Tencent's server would send, given here by a run or
 * a test (Beta.strategy).
 */
public class UpgradeInfo {
    public String title;
    public String newFeature;
    public String versionName;
    public String imageUrl;
    /** Where the new package is downloaded from. */
    public String apkUrl;
    public long fileSize;
    public long publishTime;
    /** 1 a test version, else a release. */
    public int publishType;
    /** 2 a forced upgrade. */
    public int upgradeType;
}
