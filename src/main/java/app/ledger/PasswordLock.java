/*
 * Decides whether password entry is locked, from the failure count and last failure time in a
 * PasswordRecord it shares with its caller, and checks typed passwords against that record.
 * verifyPassword updates the record, and computeLockState compares it with the clock and caches
 * the result in lockState. verifyPassword does not consult the lock itself, so a caller that wants
 * lockout must check computeLockState first.
 */
package app.ledger;

import logging.Logger;
import java.util.Date;

import app.calc3.DateUtils;

public class PasswordLock {
    public PasswordRecord record;//口令信息
    public int lockState;//定义锁状态
    public PasswordLock(PasswordRecord password){
        record=password;//将口令的信息暂存起来
    }

    /**
     * Example: 7 failures with the last one 100 seconds ago gives 1. 10 failures with the last one
     * 40 minutes ago gives 0, because the 30-minute test fails and the else clears the lock.
     */
    public int computeLockState(){
        //计算锁的状态 0==未锁 1==锁3分钟 2==锁30分钟
        if(record.attempts>=6&&record.attempts<9){//如果达到6至8次输入错误次数
            long nowTime=System.currentTimeMillis();//记录验证时间
            if((nowTime-record.failTime)>(3*60*1000)){
                //如果距上次输错已超过3分钟
                lockState=0;//木有锁
            }else{
                lockState=1;
            }
        }else if(record.attempts>=9
                && (System.currentTimeMillis() - record.failTime)<=30*60*1000){
            //如果达到9次及以上输入错误次数且未超过30分钟
            lockState=2;
        }else{
            lockState=0;
        }
        return lockState;
    }

    //获取剩余时间
    public long getRemainingLockMinutes(){
        if(computeLockState()!=0){
            long left=0L;
            // Each computeLockState call rereads the clock. Example: state 1 with the failure 30
            // seconds ago leaves 150000 ms, and 150000/60000 floors to 2 minutes; any time left
            // below one minute reports 1.
            if(computeLockState()==1)left=(3*60*1000)-System.currentTimeMillis()+record.failTime;
            //剩余时间计算方式：锁定时间-当前时间+输入密码错误时间
            if(computeLockState()==2)left=(30*60*1000)-System.currentTimeMillis()+record.failTime;
            if(left>(1*60*1000))//剩余时间大于1分钟
                return left/(1*60*1000);//返回剩余时间
            else if(left>0&&left<(1*60*1000))
                return 1;
        }
        return 0;
    }

    public boolean verifyPassword(String input){//验证输入的密码
        // Input that is null or shorter than 6 characters returns false without counting an
        // attempt or changing the record.
        if(input!=null&&input.length()>=6){//输入的密码不为空且不小于6个字符
            // record.pwd must not be null, because equals is called on it.
            if(record.pwd.equals(input)){//如果输入的密码和密码相同
                record.successTime=System.currentTimeMillis();//口令成功时间
                record.failTime=0L;//口令失败时间
                record.verified=true;
                // Clearing attempts and failTime makes the next computeLockState return 0.
                record.attempts=0;
                //打印日志
                Logger.tag("PasswordProcessor").log("密码%s，验证输入密码%s成功, 时间%s",new Object[]{"******","******", DateUtils.format(new Date(record.successTime),"yyyy-MM-dd'T'HH:mm:ss'Z'")});
                return true;
            }else{
                record.failTime=System.currentTimeMillis();
                record.successTime=0L;
                // Each mismatch counts toward the 6 and 9 thresholds and restarts the lock window
                // from now.
                record.attempts++;
                record.verified=false;
                Logger.tag("PasswordProcessor").log("密码%s，验证失败输入密码%s ,时间%s",new Object[]{"******","******",DateUtils.format(new Date(record.failTime),"yyyy-MM-dd'T'HH:mm:ss'Z'")});
                return false;
            }
        }
        return false;
    }
}
