// Stand-in for the host platform's SFTP client: hands each call on to JSch, with password login.
package kd.ebg.egf.common.framework.sftp;

import java.io.InputStream;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

public class SftpClientImp {

    private final String host;
    private final int port;
    private final String userName;
    private final String password;
    private final int timeout;
    private Session session;
    private ChannelSftp channel;

    public SftpClientImp(String host, int port, String userName, String password, int timeout) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.timeout = timeout;
    }

    public void open() throws JSchException {
        session = new JSch().getSession(userName, host, port);
        session.setPassword(password);
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect(timeout);
        channel = (ChannelSftp) session.openChannel("sftp");
        channel.connect(timeout);
    }

    public void mkdirIfDirNotExist(String dir) throws SftpException {
        try {
            channel.stat(dir);
        } catch (SftpException e) {
            channel.mkdir(dir);
        }
    }

    public void cd(String dir) throws SftpException {
        channel.cd(dir);
    }

    public void put(String fileName, InputStream in) throws SftpException {
        channel.put(in, fileName);
    }

    public InputStream get(String fileName) throws SftpException {
        return channel.get(fileName);
    }

    public void close() {
        if (channel != null) {
            channel.disconnect();
        }
        if (session != null) {
            session.disconnect();
        }
    }
}
