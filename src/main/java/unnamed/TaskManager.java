/*
 * Keeps the player's tasks as static three-int records, checks incoming target events against each
 * open task, pays gold and experience rewards, and writes the records to data streams and reads
 * them back. addTask and loadTasks both store records through addTaskRecord, which reuses the
 * first slot marked -1 or grows the array by one row. updateTasks stores the event in pendingEvent
 * and then walks every record: an open task whose required target id matches an event of target
 * type 1 gets its progress and completed flag raised. applyReward pays from rewardTable and raises
 * highestTask. saveTasks and loadTasks share one int layout: highestTask, the record count, then
 * three ints per record.
 */
package unnamed;

import com.hf.base.Resources;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public final class TaskManager {

    // Each record: {task index, progress, completed flag}; a task index of -1 marks a free slot.
    public static int[][] taskRecords;
    /**
     * Holds the last event given to updateTasks as {flag, target type, target id}. Slot 0 is set
     * to 1 on every call, so the match test in updateTasks depends only on slots 1 and 2.
     */
    private static int[] pendingEvent = new int[3];
    /**
     * Largest task index passed to applyReward so far, or -1 before any. Only applyReward raises
     * it, and loadTasks overwrites it with the saved value.
     */
    public static int highestTask = -1;


    /**
     * Twelve entries, one for each task index 0 to 11. The length of this array is the bound
     * addTaskRecord uses to reject task indices, so it must stay in step with rewardTable and with
     * the case labels in updateTasks and applyReward.
     */
    public static String[] taskTexts = {
        "\u0421\u0430\u043c\u043c\u0430\u044d\u043b\u044c \u043f\u043e\u0433\u0443\u0431\u0438\u043b \u043c\u043d\u043e\u0433\u043e \u0436\u0438\u0437\u043d\u0435\u0439... \u041f\u0440\u0438\u0448\u043b\u0430 \u0432\u0440\u0435\u043c\u044f \u0435\u0433\u043e \u0441\u043c\u0435\u0440\u0442\u0438... \u0411\u0443\u0434\u044c \u043e\u0441\u0442\u043e\u0440\u043e\u0436\u043d\u0430, \u0442\u0435\u0431\u044f \u0436\u0434\u0435\u0442 \u043c\u043d\u043e\u0433\u043e \u0442\u0440\u0443\u0434\u043d\u043e\u0441\u0442\u0435\u0439!", 
        "\u041e\u0447\u0438\u0441\u0442\u0438 \u0441\u0432\u0435\u0442 \u043e\u0442 \u044d\u0442\u043e\u0433\u043e \u041b\u0435\u0432\u0438 \u0410\u0442\u043e\u043d\u0430!", 
        "\u041c\u043e\u043d\u0442\u0438\u0441... \u043e\u043d \u0434\u0435\u043b\u0430\u0435\u0442 \u0438\u0437 \u043b\u044e\u0434\u0435\u0439 \u043c\u043e\u043d\u0441\u0442\u0440\u043e\u0432, \u043d\u0443\u0436\u043d\u043e \u044d\u0442\u043e \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c!", 
        "\u0421\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0439 \u043d\u0430\u0448 \u0432\u0440\u0430\u0433 \u044d\u0442\u043e \u0411\u0435\u0440\u0443, \u043f\u043e\u0441\u0442\u0430\u0440\u0430\u0439\u0441\u044f \u043d\u0435 \u043c\u0435\u0434\u043b\u0438\u0442\u044c \u0441 \u044d\u0442\u0438\u043c", 
        "\u0424\u0438\u043b\u043b\u0438\u0441 \u043f\u0440\u0435\u0434\u0430\u043b\u0430 \u043d\u0430\u0441 \u0438 \u043f\u0435\u0440\u0435\u0448\u043b\u0430 \u043d\u0430 \u0441\u0442\u043e\u0440\u043e\u043d\u0443 \u0442\u044c\u043c\u044b, \u0432\u0440\u044f\u0442\u043b\u0438 \u043c\u044b \u0435\u0439 \u044d\u0442\u043e \u043f\u0440\u043e\u0441\u0442\u0438\u043c!", 
        "\u041c\u0430\u043c\u043c\u043e\u043d\u0430 \u043e\u0447\u0435\u043d\u044c \u0436\u0430\u0434\u043d\u0430\u044f... \u041c\u043d\u0435 \u043a\u0430\u0436\u0435\u0442\u0441\u044f \u0447\u0442\u043e \u0435\u0435 \u0436\u0430\u0434\u043d\u043e\u0441\u0442\u044c \u0435\u0435 \u0436\u0435 \u0438 \u043f\u043e\u0433\u0443\u0431\u0438\u0442...", 
        "\u0422\u044b \u0434\u043e\u043b\u0436\u0435\u043d \u0443\u0431\u0438\u0442\u044c \u041c\u044f\u0441\u043d\u0438\u043a\u0430, \u0431\u0443\u0434\u044c \u0431\u0434\u0438\u0442\u0435\u043b\u0435\u043d \u043e\u043d \u043e\u0447\u0435\u043d\u044c \u0441\u0438\u043b\u0435\u043d!", 
        "\u0412\u0430\u043d\u043b\u0430 \u0442\u043e\u0436\u0435 \u0441\u0438\u043b\u044c\u043d\u044b\u0439 \u0432\u0440\u0430\u0433, \u043d\u043e \u0434\u0443\u043c\u0430\u044e \u044d\u0442\u043e \u043d\u0435 \u0441\u043e\u0441\u0442\u0430\u0432\u0438\u0442 \u0442\u0435\u0431\u0435 \u0442\u0440\u0443\u0434\u0430 \u0435\u0433\u043e \u0443\u0431\u0438\u0442\u044c", 
        "\u0414\u0436\u0430\u043d\u043d\u0438 \u043e\u0447\u0435\u043d\u044c \u0437\u043b\u0430\u044f, \u043e\u043d\u0430 \u043f\u043e\u0434\u0447\u0438\u043d\u044f\u0435\u0442 \u0441\u0435\u0431\u0435 \u043b\u044e\u0434\u0435\u0439 \u0438 \u0437\u0430\u0441\u0442\u0430\u0432\u043b\u044f\u0435\u0442\u0441\u044f \u0441\u0440\u0430\u0436\u0430\u0442\u044c\u0441\u044f \u043d\u0430 \u0435\u0435 \u0441\u0442\u043e\u0440\u043e\u043d\u0435!", 
        "\u0410\u0440\u043d\u043e\u043b\u044c\u0434, \u0442\u043e\u043b\u044c\u043a\u043e \u0443\u0431\u0438\u0432 \u0435\u0433\u043e, \u043c\u043e\u0436\u043d\u043e \u0441\u043e\u0442\u0432\u043e\u0440\u0438\u0442\u044c \u043c\u0438\u0440 \u0432\u043e \u0432\u0441\u0435\u043c \u043c\u0438\u0440\u0435!", 
        "\u041c\u0438\u043d\u043e\u0441 \u0432\u043d\u0443\u0442\u0440\u0438, \u043d\u043e \u0432\u0445\u043e\u0434 \u0437\u0430\u0449\u0438\u0449\u0430\u044e\u0442 \u0417\u043b\u044b\u0435 \u0414\u0443\u0448\u0438", 
        "\u042d\u0442\u043e \u0431\u0443\u0434\u0435\u0442 \u0432\u0430\u0448\u0430 \u043f\u043e\u0441\u043b\u0435\u0434\u043d\u044f\u044f \u0437\u0430\u0434\u0430\u0447\u0430... \u0418 \u0442\u043e\u0433\u0434\u0430 \u043b\u044e\u0434\u0438 \u0441\u043c\u043e\u0433\u0443\u0442 \u0437\u0430\u0436\u0438\u0442\u044c \u043a\u0430\u043a \u0440\u0430\u043d\u044c\u0448\u0435 \u0441\u0447\u0430\u0441\u0442\u043b\u0438\u0432\u043e!"
    };

    /**
     * Twelve entries, indexed by task like taskTexts and rewardTable.
     */
    public static String[] rewardTexts = {
        "\u0421\u0430\u043c\u043c\u0430\u044d\u043b\u044c \u043f\u043e\u043b\u0443\u0447\u0438\u043b \u043f\u043e \u0437\u0430\u0441\u043b\u0443\u0433\u0430\u043c, \u043d\u0430\u043a\u043e\u043d\u0435\u0446 \u0442\u043e \u0435\u0433\u043e \u0434\u0443\u0448\u0430 \u0443\u0441\u043f\u043e\u043a\u043e\u0438\u0442\u044c\u0441\u044f... \u043d\u0430\u0433\u0440\u0430\u0434\u0430: \u043e\u043f\u044b\u0442 +200 \u0438 \u0434\u0435\u043d\u044c\u0433\u0438 +40", 
        "\u041c\u043e\u043b\u043e\u0434\u0435\u0446, \u041b\u0435\u0432\u0438 \u0410\u0442\u043e\u043d \u043c\u0435\u0440\u0442\u0432, \u0434\u0435\u0440\u0436\u0438 \u0437\u043e\u043b\u043e\u0442\u043e +60 \u0438 \u043e\u043f\u044b\u0442 +400", 
        "\u041d\u0435\u0443\u0436\u0435\u043b\u0438 \u0434\u0443\u0448\u0430 \u041c\u043e\u043d\u0442\u0438\u0441\u0430 \u0442\u0435\u043f\u0435\u0440\u044c \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u0430! \u0411\u043b\u0430\u0433\u043e\u0434\u0430\u0440\u044e \u0442\u0435\u0431\u044f! \u0412\u043e\u0442 \u0432\u043e\u0437\u044c\u043c\u0438 \u0437\u043e\u043b\u043e\u0442\u043e +80 \u0438 \u043e\u043f\u044b\u0442 +600", 
        "\u0422\u044b \u0443\u0431\u0438\u043b \u0411\u0435\u0440\u0443! \u042d\u0442\u043e \u043e\u0447\u0435\u043d\u044c \u0445\u043e\u0440\u043e\u0448\u0430\u044f \u043d\u043e\u0432\u043e\u0441\u0442\u044c! \u0431\u0435\u0440\u0438 \u0437\u043e\u043b\u043e\u0442\u043e +180 \u0438 \u043e\u043f\u044b\u0442 +1600", 
        "\u0424\u0438\u043b\u043b\u0438\u0441 \u0431\u044b\u043b\u0430 \u0434\u043e\u043b\u0436\u043d\u044b\u043c \u043e\u0431\u0440\u0430\u0437\u043e\u043c \u043d\u0430\u043a\u0430\u0437\u0430\u043d\u0430, \u0432\u043e\u0437\u044c\u043c\u0438 \u0437\u043e\u043b\u043e\u0442\u043e +120 \u0438 \u043e\u043f\u044b\u0442 +1000", 
        "\u041c\u0430\u043c\u043c\u043e\u043d\u0430 \u0438 \u0435\u0435 \u043f\u043e\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u0442\u0435\u043b\u0438 \u0431\u043e\u043b\u044c\u0448\u0435 \u043d\u0435 \u0432\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u0431\u043b\u0430\u0433\u043e\u0434\u0430\u0440\u044f \u0442\u0435\u0431\u0435! \u0411\u0435\u0440\u0438 \u0437\u043e\u043b\u043e\u0442\u043e +140 \u0438 \u043e\u043f\u044b\u0442 +1200", 
        "\u0422\u044b \u0434\u0435\u043b\u0430\u0435\u0448\u044c \u0443\u0441\u043f\u0435\u0445\u0438! \u0423 \u043d\u0430\u0441 \u0441\u043d\u043e\u0432\u0430 \u0432\u043e\u0437\u0440\u043e\u0436\u0434\u0430\u0435\u0442\u0441\u044f \u0432\u0435\u0440\u0430 \u0432 \u043b\u0443\u0447\u0448\u0435\u0435 \u0431\u0443\u0434\u0443\u0449\u0435\u0435! \u0437\u043e\u043b\u043e\u0442\u043e +160 \u0438 \u043e\u043f\u044b\u0442 +1400", 
        "\u0414\u0435\u0440\u0436\u0438 \u0437\u0430 \u0441\u043c\u0435\u0440\u0442\u044c \u0412\u0430\u043d\u043b\u044b! \u0437\u043e\u043b\u043e\u0442\u043e +180 \u0438 \u043e\u043f\u044b\u0442 +1600", 
        "\u0414\u0436\u0430\u043d\u043d\u0438 \u043d\u0430\u0432\u0441\u0435\u0433\u0434\u0430 \u0443\u0448\u043b\u0430, \u0442\u0435\u043f\u0435\u0440\u044c \u043b\u044e\u0434\u0438 \u0441\u043c\u043e\u0433\u0443\u0442 \u0432\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u043a \u043d\u043e\u0440\u043c\u0430\u043b\u044c\u043d\u043e\u0439 \u0436\u0438\u0437\u043d\u0438! \u0437\u043e\u043b\u043e\u0442\u043e +200 \u0438 \u043e\u043f\u044b\u0442 +1800", 
        "\u041d\u0435\u0443\u0436\u0435\u043b\u0438 \u0438 \u0441\u0430\u043c \u0410\u0440\u043d\u043e\u043b\u044c\u0434 \u0443\u0431\u0438\u0442! \u0412\u043e\u0437\u044c\u043c\u0438 \u0437\u043e\u043b\u043e\u0442\u043e +220 \u0438 \u043e\u043f\u044b\u0442 +2000", 
        "\u0423\u0431\u0438\u0432 \u0417\u043b\u044b\u0445 \u0434\u0443\u0445\u043e\u0432 \u043e\u0431\u0438\u0442\u0430\u0432\u0448\u0438\u0445 \u0442\u0430\u043c, \u0442\u0435\u043f\u0435\u0440\u044c \u0432\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0438\u0434\u0442\u0438 \u0438 \u0432\u0441\u0442\u0440\u0435\u0442\u0438\u0442\u044c\u0441\u044f \u043b\u0438\u0446\u043e\u043c \u043a \u043b\u0438\u0446\u0443 \u0441 \u041c\u0438\u043d\u043e\u0441\u043e\u043c! \u0437\u043e\u043b\u043e\u0442\u043e +240 \u0438 \u043e\u043f\u044b\u0442 +2200", 
        "\u041b\u044e\u0434\u0438 \u0431\u0443\u0434\u0443\u0442 \u0431\u043b\u0430\u0433\u043e\u0434\u0430\u0440\u043d\u044b \u0412\u0430\u043c, \u0412\u0430\u0448\u0435 \u0438\u043c\u044f \u0431\u0443\u0434\u0435\u0442 \u0437\u0430\u043f\u0438\u0441\u0430\u043d\u043e \u0432 \u0441\u0442\u0440\u0430\u043d\u0438\u0446\u0430\u0445 \u0447\u0435\u043b\u043e\u0432\u0435\u0447\u0435\u0441\u043a\u043e\u0439 \u0438\u0441\u0442\u043e\u0440\u0438\u0438! \u041a\u0432\u0435\u0441\u0442: \u0440\u043e\u043b\u044c \u0434\u0435\u043d\u0435\u0433 \u0438 \u043e\u043f\u044b\u0442\u0430 260 2400"
    };
    // {gold, experience} per task
    private static int[][] rewardTable = new int[][]{
        {40, 200}, {60, 400}, {80, 600}, {180, 1600}, 
        {120, 1000}, {140, 1200}, {160, 1400}, {180, 1600}, 
        {200, 1800}, {220, 2000}, {240, 2200}, {260, 2400}};


    /**
     * Adds a record with progress 0 and the completed flag clear. It returns false for an index
     * outside 0 to taskTexts.length - 1. Existing records are not checked for the same task, so
     * adding a task twice creates two records.
     */
    public static boolean addTask(int task) {
        return addTaskRecord(task, 0, 0);
    }

    private static boolean addTaskRecord(int task, int progress, int completed) {
        // The index is rejected before the array is touched, so a bad index leaves taskRecords as
        // it was, even while it is still null.
        if (task >= taskTexts.length || task < 0) return false;
        // The array is created lazily with one free slot. The -1 marker is needed because new int
        // arrays are zero-filled, and 0 is a valid task index that would otherwise look taken.
        if (taskRecords == null) {
            taskRecords = new int[1][3];
            taskRecords[0][0] = -1;
        }
        // Finds the first slot whose task index is negative. For example, with records {3,0,0} and
        // {-1,0,0}, i stops at 1 and that row is reused.
        int i = 0;
        while (i < taskRecords.length && taskRecords[i][0] >= 0) ++i;
        // No free slot was found, so the array grows by exactly one row. With two full rows, a
        // three-row array is made and i is 2, which is the new zero-filled row that the next lines
        // fill in. arraycopy moves the existing row references into the larger array.
        if (i == taskRecords.length) {
            int[][] expanded = new int[taskRecords.length + 1][3];
            System.arraycopy(taskRecords, 0, expanded, 0, taskRecords.length);
            taskRecords = expanded;
        }
        // All three fields are written, so nothing left in a reused slot survives.
        taskRecords[i][0] = task;
        taskRecords[i][1] = progress;
        taskRecords[i][2] = completed;
        return true;
    }

    /**
     * Records the event and then checks every record against it. A record that matches gains one
     * on both progress and the completed flag. Records still marked free (-1) are passed over.
     */
    public static void updateTasks(int type, int targetType, int targetID) {
        pendingEvent[0] = 1;
        pendingEvent[1] = targetType;
        pendingEvent[2] = targetID;
        int i = 0;
        // The null test is in the loop condition, so the call does nothing before any task has
        // been added.
        while (taskRecords != null && i < taskRecords.length) {
            // Only task indices 0 to 11 enter the body. Free slots and any other value fall
            // straight through to the increment.
            switch (taskRecords[i][0]) {
                case 0: 
                case 1: 
                case 2: 
                case 3: 
                case 4: 
                case 5: 
                case 6: 
                case 7: 
                case 8: 
                case 9: 
                case 10: 
                case 11: {
                    System.out.println("\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u0437\u0430\u0434\u0430\u0447:" + taskRecords[i][0]);
                    // Only records with the flag still 0 are checked. Once a match sets the flag
                    // to 1, that record is never advanced again.
                    if (taskRecords[i][2] == 0) {
                        System.out.println("\u0417\u0430\u0434\u0430\u043d\u0438\u0435 \u043d\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e");
                        // id of the target that completes this task
                        int requiredTarget = 0;
                        // Maps a task index to the target id that completes it: tasks 0 to 2 need
                        // 1 to 3, task 3 needs 10, tasks 4 to 6 need their own index, task 7 needs
                        // 11, tasks 8 to 10 need 7 to 9, and task 11 needs 12. For example, task 9
                        // computes 9 - 1 = 8.
                        switch (taskRecords[i][0]) {
                            case 0: 
                            case 1: 
                            case 2: {
                                requiredTarget = taskRecords[i][0] + 1;
                                break;
                            }
                            case 3: {
                                requiredTarget = 10;
                                break;
                            }
                            case 4: 
                            case 5: 
                            case 6: {
                                requiredTarget = taskRecords[i][0];
                                break;
                            }
                            case 7: {
                                requiredTarget = 11;
                                break;
                            }
                            case 8: 
                            case 9: 
                            case 10: {
                                requiredTarget = taskRecords[i][0] - 1;
                                break;
                            }
                            // This is the last label, so leaving out break does not fall into
                            // other code.
                            case 11: {
                                requiredTarget = 12;
                            }
                        }
                        // Debug trace of the required id, the event id and the event type.
                        System.out.println(requiredTarget + " " + pendingEvent[2] + " " + pendingEvent[1]);
                        // A match needs target type 1 and an event id equal to the required id.
                        // For example, updateTasks(x, 1, 10) completes an open task 3 record,
                        // while updateTasks(x, 2, 10) completes nothing.
                        if (pendingEvent[0] == 1 && pendingEvent[1] == 1 && pendingEvent[2] == requiredTarget) {
                            // A fresh record goes from {task, 0, 0} to {task, 1, 1}. One event can
                            // complete several records in the same pass, such as duplicate records
                            // of one task.
                            taskRecords[i][1]++;
                            taskRecords[i][2]++;
                            System.out.println("\u0426\u0435\u043b\u0435\u0432\u0430\u044f" + taskRecords[i][0]);
                        }
                    }
                }
            }
            // Runs for every record, including skipped and free ones, so the loop always ends at
            // taskRecords.length.
            ++i;
        }
    }

    public static int getHighestTask() {
        return highestTask;
    }

    /**
     * Pays the reward for a task index from 0 to 11 and shows the experience gained. It does not
     * consult taskRecords, so the caller decides when a task has earned its reward. Any other
     * index pays nothing but still reaches the highestTask update.
     */
    public static void applyReward(int task) {
        switch (task) {
            case 0: 
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 8: 
            case 9: 
            case 10: 
            case 11: {
                // Column 0 is gold and column 1 is experience. For example, task 3 adds 180 gold
                // and 1600 experience.
                Game.hero.addGold(rewardTable[task][0]);
                Game.hero.addExperience(rewardTable[task][1]);
                // Draws the experience amount with the digits image. The vertical offset is 60
                // plus the height of digit frame 15 plus 3, measured above the hero.
                Message.show(Game.hero.getX(), Game.hero.getY() - 60 - Resources.digitFrames[15][3] - 3, 0, rewardTable[task][1], Resources.digitImage, Resources.digitFrames[15], 1, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        // This runs for every index, including ones the switch skipped. applyReward(20) would set
        // highestTask to 20, while a negative index leaves it unchanged once it is at least -1.
        highestTask = highestTask > task ? highestTask : task;
    }

    /**
     * Writes highestTask, then the array length, then each row as three ints. Free slots of -1 are
     * written too, so the count is the array length, not the number of live tasks. Any exception
     * is caught and logged, and by then part of the data may already have been written.
     */
    public static void saveTasks(DataOutputStream dos) {
        try {
            dos.writeInt(highestTask);
            if (taskRecords != null) {
                dos.writeInt(taskRecords.length);
                int i = 0;
                while (i < taskRecords.length) {
                    dos.writeInt(taskRecords[i][0]);
                    dos.writeInt(taskRecords[i][1]);
                    dos.writeInt(taskRecords[i][2]);
                    ++i;
                }
            } else {
                // A count of 0 when no array exists makes loadTasks read no records.
                dos.writeInt(0);
            }
            System.out.println("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0437\u0430\u0434\u0430\u0447\u0430 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0430");
        } catch (Exception e) {
            System.out.println("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u0437\u0430\u0434\u0430\u0447\u0430 \u043e\u0448\u0438\u0431\u043a\u0435");
            return;
        }
    }

    /**
     * Reads the layout that saveTasks writes. Records are appended through addTaskRecord, so they
     * are added to whatever taskRecords already holds rather than replacing it; an exact restore
     * needs taskRecords to be null first. On an exception, highestTask and the records read so far
     * are kept.
     */
    public static void loadTasks(DataInputStream dis) {
        try {
            highestTask = dis.readInt();
            int count = dis.readInt();
            for (int i = 0; i < count; ++i) {
                int task = dis.readInt();
                int progress = dis.readInt();
                int completed = dis.readInt();
                // Saved rows with an index outside 0 to 11, including free slots of -1, are
                // dropped here, so the restored array can be shorter than the saved count.
                // Completed flags come back as saved, so finished tasks stay closed to
                // updateTasks.
                addTaskRecord(task, progress, completed);
            }
        } catch (Exception e) {
            System.out.println("\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0447\u0442\u0435\u043d\u0438\u0438 \u0437\u0430\u0434\u0430\u0447\u0430 Records");
            return;
        }
    }
}
