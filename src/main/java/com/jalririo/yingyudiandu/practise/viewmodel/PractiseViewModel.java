/*
 * Passes a practice item list, text messages and a page index between screens through three
 * LiveData holders that observers read via the getters. Every setter uses setValue, so it must run
 * on the main thread and observers receive only the latest value.
 */
package com.jalririo.yingyudiandu.practise.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;

import java.util.List;

public class PractiseViewModel extends ViewModel {

    private final MutableLiveData<List<PractiseListBean.Data>> practiseListBeansLivedata = new MutableLiveData();

    private final MutableLiveData<String> messageToActivity = new MutableLiveData<>();

    /**
     * Page index that observers react to; the setter passes any Integer through unchecked, null
     * included.
     */
    private final MutableLiveData<Integer> rollToNextPage = new MutableLiveData<>();

    public void setPractiseListBeansLivedata(List<PractiseListBean.Data> practiseListBeans) {
        this.practiseListBeansLivedata.setValue(practiseListBeans);
    }

    public void setMessageToActivity(String message) {
        this.messageToActivity.setValue(message);
    }
    public void setRollToNextPage(Integer next) {
        this.rollToNextPage.setValue(next);
    }
    /**
     * 接收Fragment的消息
     */
    public MutableLiveData<String> getMessageFromFragment() {
        // Returns the same holder that setMessageToActivity writes, so observers of this getter
        // receive those messages.
        return messageToActivity;
    }

    public MutableLiveData<List<PractiseListBean.Data>> getPractiseListBeansLivedata() {
        return practiseListBeansLivedata;
    }

    public MutableLiveData<Integer> getRollToNextPage() {
        return rollToNextPage;
    }
}
