package com.google.android.gms.common;

final class w$1
  extends be
{
  w$1(byte[] paramArrayOfByte)
  {
    super(paramArrayOfByte);
  }
  
  @Override
  protected byte[] b()
  {
    return c.a("");
  }
}
