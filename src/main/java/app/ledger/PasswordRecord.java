/*
 * Mutable holder for a stored password and its verification state: a verified flag, failure and
 * success times in epoch milliseconds, and an attempt count, all of which PasswordLock reads and
 * updates in place.
 */
package app.ledger;

public class PasswordRecord {
    //口令
    public String pwd;
    //标记口令认证情况
    public boolean verified;
    //口令失败时间
    public long failTime;
    //口令成功时间
    public long successTime;
    //口令尝试次数
    public int attempts;

    public PasswordRecord(String password,boolean tag,long failureDate,long successDate,int numbers){
        this.pwd=password;//传入口令
        this.verified=tag;//传入标记
        this.failTime=failureDate;//传入口令失败时间
        this.successTime=successDate;//传入口令成功时间
        this.attempts=numbers;//传入口令尝试次数
    }

    /**
     * The output labels verified as tag and attempts as numbers.
     */
    @Override
    public String toString() {
        return "Password{" +
                "pwd='" + pwd + '\'' +
                ", tag=" + verified +
                ", failTime=" + failTime +
                ", successTime=" + successTime +
                ", numbers=" + attempts +
                '}';
    }//口令密码输出格式
}
