/*
 * Plain task record; getType/setType read and write taskType, and getFinish/setFinish read and
 * write taskStatus, so each accessor pair and its public field share one value.
 */
package com.velnedor.meetchat.dating.model;

import androidx.annotation.Keep;

@Keep
public class TaskItem
{
    public int id;

    public String taskTitle;

    public int taskReward;

    public int taskType;

    public int taskStatus;

    public int getType()
    {
        return taskType;
    }

    public int getTaskReward()
    {
        return taskReward;
    }

    public void setType(int type)
    {
        this.taskType = type;
    }

    public int getFinish()
    {
        return taskStatus;
    }

    public void setFinish(int finish)
    {
        this.taskStatus = finish;
    }
}
