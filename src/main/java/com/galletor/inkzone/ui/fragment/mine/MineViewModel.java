/*
 * Computes how many locally stored template records are collections, how many are the user's own
 * works, and how many there are in total, and publishes the three numbers together through a
 * LiveData. Each call to verifyTheChange counts on a new background thread and hands the result to
 * the main thread with postValue.
 */
package com.galletor.inkzone.ui.fragment.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;

import java.util.List;

public class MineViewModel extends ViewModel {
    /**
     * Holds the three counts so they are published together as a single value.
     */
    public static class MineModel{
        private int collectCount;
        private int worksCount;
        private int recordCount;

        public MineModel(int collectCount, int worksCount, int recordCount) {
            this.collectCount = collectCount;
            this.worksCount = worksCount;
            this.recordCount = recordCount;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public int getWorksCount() {
            return worksCount;
        }

        public void setWorksCount(int worksCount) {
            this.worksCount = worksCount;
        }

        public int getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(int recordCount) {
            this.recordCount = recordCount;
        }
    }
    private MutableLiveData<MineModel> liveData = new MutableLiveData<>();

    public MutableLiveData<MineModel> getLiveData() {
        return liveData;
    }

    /**
     * 统计收藏、作品和记录数量
     */
    public void verifyTheChange() {
        // Every call starts its own thread. postValue delivers the result to observers on the main
        // thread.
        new Thread(() -> {
            int collectCount = 0;
            int worksCount = 0;
            int recordCount = 0;
            List<TemplateMineRecordsInfo> mineThemes = LocalCache.getInstance().getMineThemes();
            // A null list leaves all three counts at zero.
            if (mineThemes!=null) {
                // Each record counts as either a collection or a work, so the two always add up to
                // the total. For example, 5 records with 2 marked as collections give 2, 3 and 5.
                recordCount = mineThemes.size();
                for (TemplateMineRecordsInfo theme : mineThemes) {
                    if (theme.getSource_collection()) {
                        collectCount++;
                    } else {
                        worksCount++;
                    }
                }
            }
            liveData.postValue(new MineModel(collectCount,worksCount,recordCount));
            Thread.currentThread().interrupt();
        }).start();
    }
}
